/*
 * Base class for fragments hosted in a BaseActivity. onCreateView inflates the subclass's layout,
 * then onViewCreated stores the root view and fresh calendars before calling the subclass's
 * no-argument onCreateView hook. It also offers dp-based margin helpers, a snackbar, a reusable
 * full-screen progress dialog, fragment add and replace into the host's R.id.container, and a
 * shortcut to the app's settings page. mActivity is set in onCreate, and showProgress and
 * addFragment rely on it, so they must not run before onCreate.
 */
package com.garsalix.other

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.garsalix.R
import com.google.android.material.snackbar.Snackbar

import java.util.Calendar

abstract class BaseFragment: Fragment(){

    private var mProgressDialog: Dialog? = null
    protected val TAG = javaClass.simpleName
    protected val overview: Int = 0
    var mActivity: BaseActivity? = null
    protected var mContent: View? = null

    private var mCalendar: Calendar? = null
    private var mStartTime: Calendar? = null
    private var mEndTime: Calendar? = null
    protected var DATE_FORMAT = "yyyy-MM-dd"
    protected val SEVEN_DAYS = 25200000


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not a BaseActivity, so every host must extend it.
        mActivity = activity as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutID(), container, false)

    }

    /**
     * Side margins are set only in landscape; the bottom margin is always set.
     */
    fun setMarginButton(inDp: Int, orientation: Int, button_submit: Button) {
        // The cast throws unless the view's parent supplies MarginLayoutParams. The same holds for
        // both setMargin overloads.
        val p = button_submit.layoutParams as ViewGroup.MarginLayoutParams
        val margin = getInDp(inDp)

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            p.leftMargin = margin
            p.rightMargin = margin
        }
        p.bottomMargin = margin


    }

    fun setMargin(inDp: Int, view: View) {
        val p = view.layoutParams as ViewGroup.MarginLayoutParams
        val margin = getInDp(inDp)

        p.leftMargin = margin
        p.rightMargin = margin
        p.bottomMargin = margin

    }

    fun setMargin(inDpLeftRight: Int, inDpBottom: Int, view: View) {
        val p = view.layoutParams as ViewGroup.MarginLayoutParams
        val margin = getInDp(inDpLeftRight)

        p.rightMargin = margin
        p.leftMargin = margin
        p.bottomMargin = getInDp(inDpBottom)
        view.requestLayout()
    }

    /**
     * Converts dp to pixels and truncates the result. For example, 16 dp at density 2.0 gives 32
     * px, and 3 dp at density 1.5 gives 4.5, which becomes 4.
     */
    fun getInDp(inDp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            inDp.toFloat(),
            resources.displayMetrics
        ).toInt()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContent = view


        mStartTime = Calendar.getInstance()
        mEndTime = Calendar.getInstance()
        mCalendar = Calendar.getInstance()

        // The subclass hook runs once mContent and the calendars are set, so code in it can use
        // them.
        onCreateView()

        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun getLayoutID(): Int
    abstract fun onCreateView()


fun showMessage(message: String) {
}
    protected fun setProfileImage(imagePath: String?, imageView_profile: ImageView, progressBar: ProgressBar?) {

    }

    fun showSnackBar(message: String, context: Context?) {
        if (mContent != null) {
            // Does nothing until onViewCreated has stored the root view.
            val snack = Snackbar.make(mContent!!, message, Snackbar.LENGTH_LONG)
            val view = snack.view
            // Reaches into the Material snackbar's text view so a message can wrap to three lines.
            val t = view.findViewById<View>(R.id.snackbar_text) as TextView
            t.maxLines = 3
            // The explicit 2500 ms replaces the LENGTH_LONG passed to make.
            snack.duration = 2500
            snack.show()
        }

    }
    override fun onPause() {
        super.onPause()
    }
    override fun onStart() {
        super.onStart()
    }
    override fun onDestroy() {
        // A progress dialog still showing would leak the host's window.
        hideProgress()
        super.onDestroy()
    }
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        // The tag is the class's simple name, so at most one instance per class is looked up here.
        val tag = fragment.javaClass.simpleName
        val fm = mActivity?.supportFragmentManager
        val fragmentPopped = fm?.findFragmentByTag(tag)
        val ft = fm?.beginTransaction()
        // If a fragment with this tag already exists, the back stack is popped back to the entry
        // with that name. With flags 0, that entry itself stays on the stack.
        if (fragmentPopped != null) {
            fm.popBackStackImmediate(tag, 0)
        } else {
            if (addToBackStack) {
                ft?.addToBackStack(tag)
            }
            // commitAllowingStateLoss lets the commit run after the host has saved its state, but
            // the change can be lost if the host is later restored.
            ft?.add(R.id.container, fragment, tag)?.commitAllowingStateLoss()
        }
    }
    protected fun goBack() {
        val hostActivity = activity
        if (hostActivity != null) {
            // Does nothing when the fragment is detached.
            hostActivity.onBackPressed()
        }
    }
    fun showProgress() {
        // The dialog is built once and reused. requestFeature must come before setContentView.
        if (mProgressDialog == null) {
            mProgressDialog = Dialog(mActivity!!, android.R.style.Theme_Translucent)
            mProgressDialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            mProgressDialog?.setContentView(R.layout.loader_half__layout)

            // Because the dialog can't be cancelled, only hideProgress closes it.
            mProgressDialog?.setCancelable(false)
        }
        mProgressDialog?.show()
    }
    fun hideProgress() {
        // Can be called even if the dialog was never created, as onDestroy does.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog?.dismiss()
        }
    }
    fun showLoading(show: Boolean?) {
        // true shows the dialog and false hides it.
        if (show!!) showProgress()
        else hideProgress()
    }
    private val PERMISSION_REQUEST = 121
    fun enablePermission() {
        val hostActivity = activity
        val packageName: String? = hostActivity?.packageName
        try {
            // Opens this app's details page in Settings. If no activity handles that, it falls
            // back to the list of applications. The result comes back with request code 121.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, PERMISSION_REQUEST)
        } catch (e: ActivityNotFoundException) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
                PERMISSION_REQUEST
            )
        }
        
    }
    fun removeAllChildFragments11() {
        val childManager = childFragmentManager

        for (fragment in childManager.fragments) {
            if (null != fragment) {
                // Each child is removed in its own transaction. commit schedules the removal
                // rather than running it at once.
                childManager.beginTransaction().remove(fragment).commit()

            }
        }


    }
    fun replaceFragment(fragment: Fragment, animate: Boolean) {
        val tag = fragment.javaClass.simpleName
        // Replaces whatever is in R.id.container without adding a back stack entry, so Back won't
        // restore the previous fragment.
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.container, fragment, tag)?.commitAllowingStateLoss()


    }

}
