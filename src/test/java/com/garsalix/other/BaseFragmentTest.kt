/*
 * Robolectric tests of BaseFragment, using small screens hosted in BaseActivity's container. Each
 * test gets a new class instance, so each has a fresh activity and fragment manager. show()
 * attaches a screen synchronously. shown() flushes queued transactions before listing what is
 * attached, so the assertions see the settled state.
 */
package com.garsalix.other

import android.content.res.Configuration
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garsalix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** A screen as the README's example writes one; its hook keeps what it saw. */
open class HelloScreen : BaseFragment() {
    /**
     * Records mContent as it stood when the hook ran, which proves the content is set before the
     * hook.
     */
    var contentInHook: View? = null

    /**
     * A platform layout whose root is a TextView, so the first test can check what was inflated.
     */
    override fun getLayoutID() = android.R.layout.simple_list_item_1

    /**
     * Overrides BaseFragment's no-argument hook, not Fragment's own onCreateView.
     */
    override fun onCreateView() {
        contentInHook = mContent
    }

    fun back() = goBack()
}

/**
 * Subclasses only for their class names, which navigation asserts on and which addFragment uses as
 * tags.
 */
class SecondScreen : HelloScreen()
class ThirdScreen : HelloScreen()

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    private val fragments = activity.supportFragmentManager

    private fun show(): HelloScreen {
        val screen = HelloScreen()
        // commitNow attaches the screen and builds its view before returning.
        fragments.beginTransaction().add(R.id.container, screen, "HelloScreen").commitNow()
        return screen
    }

    private fun shown(): List<String> {
        fragments.executePendingTransactions()
        return fragments.fragments.map { it.javaClass.simpleName }
    }

    @Test
    fun screenInflatesItsLayoutAndRunsItsHookWithTheContentSet() {
        val screen = show()

        assertTrue(screen.requireView() is TextView)
        assertSame(activity.findViewById(R.id.container), screen.requireView().parent)
        assertSame(screen.requireView(), screen.contentInHook)
    }

    @Test
    fun navigation() {
        val home = show()
        home.addFragment(SecondScreen(), true)
        shown()
        home.addFragment(ThirdScreen(), true)
        assertEquals(listOf("HelloScreen", "SecondScreen", "ThirdScreen"), shown())

        // Adding a SecondScreen while one is on the back stack leaves HelloScreen and a
        // SecondScreen with one back-stack entry. ThirdScreen and its entry are gone.
        home.addFragment(SecondScreen(), true)
        assertEquals(listOf("HelloScreen", "SecondScreen"), shown())
        assertEquals(1, fragments.backStackEntryCount)

        (fragments.findFragmentByTag("SecondScreen") as HelloScreen).back()
        assertEquals(listOf("HelloScreen"), shown())

        // false keeps this transaction off the back stack, hence zero entries below.
        home.addFragment(ThirdScreen(), false)
        assertEquals(listOf("HelloScreen", "ThirdScreen"), shown())
        assertEquals(0, fragments.backStackEntryCount)

        // Replacing removes everything in the container, HelloScreen included.
        home.replaceFragment(SecondScreen(), false)
        assertEquals(listOf("SecondScreen"), shown())
    }

    @Test
    fun removeAllChildFragments11RemovesTheScreensChildren() {
        val screen = show()
        // Two child fragments with no view, added synchronously. The removal is flushed before the
        // check, since it may only be queued.
        screen.childFragmentManager.beginTransaction().add(Fragment(), "a").add(Fragment(), "b").commitNow()

        screen.removeAllChildFragments11()
        screen.childFragmentManager.executePendingTransactions()

        assertTrue(screen.childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun snackBarShowsTheMessageOnThreeLinesFor2500Ms() {
        // A screen that is not attached shows no snackbar.
        HelloScreen().showSnackBar("too early", activity)
        ShadowLooper.idleMainLooper()
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))

        show().showSnackBar("Saved", activity)
        ShadowLooper.idleMainLooper()
        val text = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
        assertEquals("Saved", text.text.toString())
        assertEquals(3, text.maxLines)

        // The snackbar still shows 2400 ms in and is gone 300 ms later, at 2700 ms, which brackets
        // a 2500 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400))
        assertNotNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun showLoadingShowsAndHidesTheProgressDialog() {
        val screen = show()

        screen.showLoading(true)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        screen.showLoading(false)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun marginsAreSetInDpAndSideMarginsOfAButtonOnlyInLandscape() {
        val screen = show()
        val view = screen.requireView()
        // A new Button has no layout params, so it is given margin-capable ones first.
        val button = Button(activity).apply { layoutParams = ViewGroup.MarginLayoutParams(0, 0) }

        // hdpi is 1.5 px per dp. 5 dp is 7.5 px, and the result is rounded down to 7.
        assertEquals(7, screen.getInDp(5))
        screen.setMargin(8, view)
        val margins = view.layoutParams as ViewGroup.MarginLayoutParams
        // One value sets the side and bottom margins: 8 dp gives 12 px each.
        assertEquals(listOf(12, 12, 12), listOf(margins.leftMargin, margins.rightMargin, margins.bottomMargin))
        screen.setMargin(4, 10, view)
        // Two values set the sides and the bottom separately: 4 dp gives 6 px and 10 dp gives 15
        // px.
        assertEquals(listOf(6, 6, 15), listOf(margins.leftMargin, margins.rightMargin, margins.bottomMargin))

        screen.setMarginButton(10, Configuration.ORIENTATION_PORTRAIT, button)
        val buttonMargins = button.layoutParams as ViewGroup.MarginLayoutParams
        // In portrait the button keeps zero side margins and only the bottom becomes 15 px; in
        // landscape all three become 15 px.
        assertEquals(listOf(0, 0, 15), listOf(buttonMargins.leftMargin, buttonMargins.rightMargin, buttonMargins.bottomMargin))
        screen.setMarginButton(10, Configuration.ORIENTATION_LANDSCAPE, button)
        assertEquals(listOf(15, 15, 15), listOf(buttonMargins.leftMargin, buttonMargins.rightMargin, buttonMargins.bottomMargin))
    }

    @Test
    fun enablePermissionOpensTheAppsSettingsPage() {
        show().enablePermission()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        // The data is a package URI naming the app's own package.
        assertEquals("package:com.gartetia", opened.dataString)
    }
}
