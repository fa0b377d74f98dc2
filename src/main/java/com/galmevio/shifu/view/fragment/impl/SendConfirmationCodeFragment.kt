/*
 * Signs the guest in by phone. Confirming checks the prefix plus the typed digits against the
 * phone mask, then hands the number to the phone sign-in, whose callback finds the API client with
 * that phone or creates one. On success the raw number is stored and the activity shows the
 * profile, and on failure the error text is shown.
 */
package com.galmevio.shifu.view.fragment.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.stubs.PhoneSignIn
import com.galmevio.shifu.view.activity.MainActivity
import com.galmevio.shifu.view.customView.RoundedCornersButton
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.Single

/** Sign-in by phone: the number goes to the sign-in service, then to the guest's Poster client. */
class SendConfirmationCodeFragment : Fragment() {

    @BindView(R.id.staticNumberPart)
    lateinit var mStaticPartOfPhoneNumberInput: TextView

    @BindView(R.id.phoneNumberInput)
    lateinit var mPhoneNumberInputView: EditText

    @BindView(R.id.confirmationBtn)
    lateinit var mConfirm: RoundedCornersButton

    @BindView(R.id.info)
    lateinit var mInfo: TextView

    private val constants: Constants = KodeinX.kodein.instance()
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private val api: APIInterfacePoster = KodeinX.kodein.instance()
    private lateinit var unbinder: Unbinder
    /**
     * Made anew in each onCreateView, since onDestroyView disposes it.
     */
    private lateinit var disposable: RxCompositeDisposable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_send_confirmation_code, container, false)
        unbinder = ButterKnife.bind(this, view)
        disposable = RxCompositeDisposable()
        // The fixed prefix is shown and not typed.
        mStaticPartOfPhoneNumberInput.text = constants.phonePrefix
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.dispose()
        unbinder.unbind()
    }

    @OnClick(R.id.confirmationBtn)
    internal fun sendConfirmationCode() {
        // The prefix is joined to the typed digits before the mask check.
        val number = constants.phonePrefix + mPhoneNumberInputView.text
        // The mask marks digit places with '#'.
        if (!TextHelper.getInstance().isNumberValidForMask(number, constants.phoneMask, '#')) {
            mInfo.setText(R.string.wrong_number)
            return
        }
        // Clears an earlier error.
        mInfo.text = ""
        PhoneSignIn.sendConfirmationCode(number) { signIn(it) }
    }

    /** Finds the Poster client of the confirmed number, or creates it, and shows the profile. */
    private fun signIn(number: String) {
        val phone = TextHelper.formatPhoneNumber(number)
        // The first client with the formatted phone is used; with none, a client is added in the
        // configured group, and only success or failure matters later.
        disposable.add(api.getContactList(phone)
            .flatMap { user ->
                if (user.response.isNotEmpty()) Single.just(user.response[0].clientId)
                else api.addClient("", phone, 0, constants.posterClientGroupId, "", "", "").map { it.response }
            }
            .subscribe({
                // Stored raw, not formatted; with a number set, showUserScreen picks the profile.
                pref.userNumber = number
                (requireActivity() as MainActivity).showUserScreen()
            }, {
                // An error keeps the number unstored and the fragment on screen.
                AppLogger.e(it)
                mInfo.text = it.message
            }))
    }
}
