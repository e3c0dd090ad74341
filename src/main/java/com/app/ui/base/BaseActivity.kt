package com.app.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The screens' base: the content view comes from setLayoutId(), then initView and initData run.
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
