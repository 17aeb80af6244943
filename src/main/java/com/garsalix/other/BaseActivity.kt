/*
 * Sets activity_base as its content view, the layout whose R.id.container BaseFragmentTest adds
 * screens into.
 */
package com.garsalix.other

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garsalix.R

/**
 * Hosts the app's screens, the BaseFragment subclasses, in its container.
 */
class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
    }
}
