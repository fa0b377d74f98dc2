/*
 * Holds only whether a remote request reported success, as its ok flag.
 */
package com.galmevio.shifu.domain.model.telegram.pojo

class Result(val ok: Boolean)
