package com.galmevio.shifu.view.customView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.galmevio.shifu.R

/** A button with rounded corners; its pressed and disabled states have their own colours. */
class RoundedCornersButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    init {
        setBackgroundResource(R.drawable.rounded_corners_button)
        setTextColor(Color.WHITE)
    }
}
