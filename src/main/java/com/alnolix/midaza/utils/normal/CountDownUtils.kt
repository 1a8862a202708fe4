/*
 * Runs a short countdown tied to a lifecycle owner: the constructor adds itself as an observer,
 * and start2 replaces any running timer. onDestroy cancels the timer and removes the observer, so
 * callbacks stop once the owner is destroyed.
 */
package com.alnolix.midaza.utils.normal

import android.os.CountDownTimer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

//倒计时工具类
class CountDownUtils constructor(lifecycleOwner: LifecycleOwner) : DefaultLifecycleObserver {
    //自定义回调接口
    interface CountDownListener {
        //倒计时中
        fun onTick2()


        //倒计时结束
        fun onFinish2()
    }

    var listener: CountDownListener? = null
    var timer: CountDownTicker? = null
    val lifecycleOwner: LifecycleOwner

    //内部持有倒计时对象
    inner class CountDownTicker : CountDownTimer(300, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            listener?.onTick2()
        }

        override fun onFinish() {
            listener?.onFinish2()
        }
    }

    //初始化绑定生命周期
    init {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
    }

    //启动
    fun start2(listener: CountDownListener?) {
        this.listener = listener
        // Cancelling first means a repeated start2 restarts the countdown instead of running two
        // timers that share the same listener.
        timer?.cancel()
        timer = CountDownTicker().apply { start() }
    }

    //销毁
    fun cancel() {
        timer?.cancel()
        timer = null
    }

    //生命周期回调销毁方法
    override fun onDestroy(owner: LifecycleOwner) {
        cancel()
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
