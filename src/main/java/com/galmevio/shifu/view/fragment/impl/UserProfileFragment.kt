/*
 * Shows the signed-in guest's client data and lets them edit the birthday, view bonus levels or
 * sign out. Creating the view loads the user by the stored number and fills the form when it
 * arrives. Picking a birthday sends the form's name, e-mail and city with the new date and shows
 * the date only after the server accepts it. Signing out clears the stored number, so the activity
 * swaps back to sign-in.
 */
package com.galmevio.shifu.view.fragment.impl

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import com.galmevio.shifu.domain.model.poster.pojo.user.Response
import com.galmevio.shifu.view.activity.MainActivity
import com.galmevio.shifu.view.customView.RoundedCornersButton
import com.galmevio.shifu.view.utils.TextHelper
import java.util.Calendar
import java.util.Locale

/** The signed-in guest's Poster client. */
class UserProfileFragment : Fragment() {

    @BindView(R.id.firstName)
    lateinit var mFirstName: EditText

    @BindView(R.id.btn)
    lateinit var mSignOutButton: RoundedCornersButton

    @BindView(R.id.bonusLevelView1)
    lateinit var mBonusLevelView1: AppCompatImageView

    @BindView(R.id.dbo)
    lateinit var mDbo: EditText

    @BindView(R.id.email)
    lateinit var mEmail: EditText

    @BindView(R.id.phone)
    lateinit var mPhone: EditText

    @BindView(R.id.versionApp)
    lateinit var mVersionApp: TextView

    @BindView(R.id.tvLevel)
    lateinit var mTvLevel: AppCompatTextView

    @BindView(R.id.spinnerCity)
    lateinit var mSpinnerCity: Spinner

    @BindView(R.id.linearDate)
    lateinit var mLinearDate: LinearLayout

    @BindView(R.id.lineLevel)
    lateinit var lineLevel: LinearLayout

    @BindView(R.id.lineCity)
    lateinit var lineCity: LinearLayout

    @BindView(R.id.llEmail)
    lateinit var llEmail: LinearLayout

    @BindView(R.id.surname)
    lateinit var surname: TextView

    @BindView(R.id.surname_container)
    lateinit var surnameContainer: View

    private val api: APIInterfacePoster = KodeinX.kodein.instance()
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private lateinit var unbinder: Unbinder
    private lateinit var disposable: RxCompositeDisposable
    /**
     * Null until the load completes.
     */
    private var user: Response? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_profile, container, false)
        unbinder = ButterKnife.bind(this, view)
        disposable = RxCompositeDisposable()
        val context = requireContext()
        // Shows the installed package's version name.
        mVersionApp.text = getString(R.string.version, context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        mSpinnerCity.adapter = ArrayAdapter.createFromResource(context, R.array.cities, android.R.layout.simple_spinner_item)
        // With no stored number an empty string is formatted and sent.
        disposable.add(api.getUser(TextHelper.formatPhoneNumber(pref.userNumber.orEmpty())).subscribe(::showUser, AppLogger::e))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.dispose()
        unbinder.unbind()
    }

    private fun showUser(user: Response) {
        this.user = user
        mFirstName.setText(user.firstname)
        surname.text = user.lastname
        // The surname row is hidden when the surname is null or empty.
        surnameContainer.visibility = if (user.lastname.isNullOrEmpty()) View.GONE else View.VISIBLE
        mPhone.setText(user.phone)
        mEmail.setText(user.email)
        mDbo.setText(user.birthday)
        // A city not in the list gives -1, which becomes 0, the first city.
        mSpinnerCity.setSelection(resources.getStringArray(R.array.cities).indexOf(user.city).coerceAtLeast(0))
        mTvLevel.text = user.clientGroupsName
    }

    /**
     * One handler serves the three views, told apart by id.
     */
    @OnClick(R.id.btn, R.id.dbo, R.id.lineLevel)
    internal fun onClick(view: View) {
        when (view.id) {
            R.id.dbo -> pickBirthday()
            R.id.lineLevel -> showBonusLevels()
            R.id.btn -> {
                // Clearing the number makes showUserScreen pick the sign-in screen.
                pref.userNumber = null
                (requireActivity() as MainActivity).showUserScreen()
            }
        }
    }

    /** Saves the picked date with the name, e-mail and city. */
    private fun pickBirthday() {
        // Does nothing before the user has loaded.
        val user = user ?: return
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            val birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
            // The field only changes once the server accepts the whole profile.
            disposable.add(api.postEditProfile(mFirstName.text.toString(), user.clientId, mEmail.text.toString(), birthday, mSpinnerCity.selectedItem.toString())
                .subscribe({ mDbo.setText(birthday) }, AppLogger::e))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** The bonus levels are the Poster client groups. */
    private fun showBonusLevels() {
        // Lists each group's name and discount; taps on an item are not handled.
        disposable.add(api.getGroups().subscribe({ groups ->
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.bonus_levels)
                .setItems(groups.response.map { getString(R.string.bonus_level, it.name, it.discount) }.toTypedArray(), null)
                .show()
        }, AppLogger::e))
    }
}
