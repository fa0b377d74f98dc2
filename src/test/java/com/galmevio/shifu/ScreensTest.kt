/*
 * Drives MainActivity's fragments through the UI. screen() waits until the fragment in
 * android.R.id.content has the wanted type, and each test types or clicks, then waits for the
 * asynchronous result before asserting. Covers ButterKnife unbinding, sign-in with number
 * checking, the profile with birthday, levels and sign-out, and the add-ons grid. The number
 * stored in IPreferencesManager decides which screen opens first, so tests set or leave it before
 * setting up the activity.
 */
package com.galmevio.shifu

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.galmevio.shifu.data.net.api.posterAPI.interfaceAPI.APIInterfacePoster
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.view.activity.MainActivity
import com.galmevio.shifu.view.fragment.impl.SendConfirmationCodeFragment
import com.galmevio.shifu.view.fragment.impl.UserProfileFragment
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ScreensTest : AppTest() {
    /**
     * Looked up on each access, so it follows any container swap.
     */
    private val pref get() = instance<IPreferencesManager>()
    private lateinit var main: MainActivity

    private inline fun <reified T : Fragment> screen(): T {
        // Because T is reified, the is-check tests the actual fragment type at run time.
        waitFor { main.supportFragmentManager.findFragmentById(android.R.id.content) is T }
        return main.supportFragmentManager.findFragmentById(android.R.id.content) as T
    }

    /** A binding's unbind clears the fields that it set, and a second one throws. */
    private fun <T : Fragment> assertUnbinds(fragment: T, layout: Int, field: (T) -> Any) {
        // Binds the fragment to a freshly inflated layout, not its own view; the first field read
        // must succeed once bound.
        val binding = ButterKnife.bind(fragment, LayoutInflater.from(main).inflate(layout, null))
        field(fragment)
        binding.unbind()
        // After unbind the field is cleared, so reading it throws; a second unbind throws
        // IllegalStateException.
        assertThrows(UninitializedPropertyAccessException::class.java) { field(fragment) }
        assertThrows(IllegalStateException::class.java) { binding.unbind() }
    }

    @Test
    fun eachBindingClearsItsFieldsOnce() {
        main = Robolectric.setupActivity(MainActivity::class.java)
        assertUnbinds(SendConfirmationCodeFragment(), R.layout.fragment_send_confirmation_code) { it.mInfo }
        assertUnbinds(UserProfileFragment(), R.layout.fragment_user_profile) { it.surnameContainer }
        assertUnbinds(SousSalesFragment(), R.layout.fragment_sous_sales) { it.tvSous }
    }

    @Test
    fun signInChecksTheNumberAndShowsTheProfileOfItsClient() {
        main = Robolectric.setupActivity(MainActivity::class.java)
        val signIn = screen<SendConfirmationCodeFragment>()
        // The prefix field is pre-filled, so only the local part is typed.
        assertEquals("+380", signIn.mStaticPartOfPhoneNumberInput.text.toString())
        // Four digits are rejected: wrong_number is shown and no number is stored.
        signIn.mPhoneNumberInputView.setText("5012")
        click(signIn.mConfirm)
        assertEquals(main.getString(R.string.wrong_number), signIn.mInfo.text.toString())
        assertNull(pref.userNumber)

        main = Robolectric.setupActivity(MainActivity::class.java)
        screen<SendConfirmationCodeFragment>().mPhoneNumberInputView.setText("631234567")
        click(screen<SendConfirmationCodeFragment>().mConfirm)
        val profile = screen<UserProfileFragment>()
        // The profile loads the client asynchronously; its phone field shows the digits without
        // '+', while the stored number keeps '+'.
        waitFor { profile.mPhone.text.toString() == "380631234567" }
        assertEquals("+380631234567", pref.userNumber)
    }

    @Test
    fun profileShowsTheClientSavesTheBirthdayListsLevelsAndSignsOut() {
        // A stored number makes the activity open the profile directly.
        pref.userNumber = "+380501112233"
        main = Robolectric.setupActivity(MainActivity::class.java)
        val profile = screen<UserProfileFragment>()
        waitFor { profile.mFirstName.text.toString() == "Olena" }
        assertEquals(listOf("Koval", "olena@example.com", "1990-04-12", "Lviv", "Silver", "Version 1.1"), listOf(profile.surname.text,
            profile.mEmail.text, profile.mDbo.text, profile.mSpinnerCity.selectedItem, profile.mTvLevel.text, profile.mVersionApp.text).map { it.toString() })
        assertEquals(View.VISIBLE, profile.surnameContainer.visibility)

        click(profile.mDbo)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months are zero-based, so month 4 is shown as 05.
        picker.updateDate(1991, 4, 20)
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor { profile.mDbo.text.toString() == "1991-05-20" }
        // The picked date is also saved on the server and read back through the same API.
        assertEquals("1991-05-20", values(instance<APIInterfacePoster>().getUser("380501112233"))[0].birthday)

        click(profile.lineLevel)
        // The levels list arrives asynchronously, so the test waits for an AlertDialog before
        // reading its adapter.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val levels = (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter
        assertEquals(listOf("Silver: 5%", "Gold: 10%"), (0 until levels.count).map { levels.getItem(it).toString() })

        // Sign-out clears the stored number and returns to sign-in.
        click(profile.mSignOutButton)
        screen<SendConfirmationCodeFragment>()
        assertNull(pref.userNumber)
    }

    @Test
    fun addOnsGridShowsThePosterProductsAndCloses() {
        main = Robolectric.setupActivity(MainActivity::class.java)
        shadowOf(main).clickMenuItem(R.id.addOns)
        val offer = screen<SousSalesFragment>()
        waitFor { offer.mGridView.adapter?.count == 4 }
        // Each grid item is one string of name, weight and price, with a comma as decimal
        // separator.
        assertEquals("Miso soup (350g)\n90,00₴", offer.mGridView.adapter.getItem(0))
        assertEquals(main.getString(R.string.sous_title), offer.tvSous.text.toString())
        // With no number stored, closing the grid leads back to sign-in.
        click(main.findViewById(R.id.closeAdditionalSales))
        screen<SendConfirmationCodeFragment>()
    }
}
