/*
 * Bridges the login SDK's LoginRequestListener to the app. It records the login type, then for
 * types 4, 1 and 6 calls initUser with the SDK's parameters on an IO coroutine and turns the reply
 * into a saved user or a logout, while type 5 reports success at once without a user. Results go
 * to whichever LoginListener is stored in listener when they arrive, so a screen must set it
 * before starting a login. Each failure path, from the SDK or the server, calls onError and logs
 * the user out.
 */
package com.netease.daxue.manager

import com.netease.core.util.showToast
import com.netease.daxue.network.ApiFlows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loginsdk.LoginRequestListener

object LoginCallbacks {

    /**
     * Read at the moment each result arrives, not when the login starts; if it is null, users are
     * still saved or logged out but nobody is told.
     */
    var listener: LoginListener? = null

    val callback: LoginRequestListener = object : LoginRequestListener {
        override fun onLogin(param: HashMap<String, String>, type: Int) {
            // Only type 4 is recorded as phone; every other type, including 5, 1, 6 and unlisted
            // ones, is stored as urs.
            if (4 == type) {
                UserManager.saveLoginType("phone")
            } else {
                UserManager.saveLoginType("urs")
            }
            // A type outside 5, 4, 1 and 6 only records the login type: no request is made and the
            // listener is never called.
            when (type) {
                // Type 5 passes null as the model and saves no user, so a listener must handle a
                // null UserModel.
                5 -> {
                    listener?.onLoginSuccess(null)
                }

                4 -> {
                    // Each branch builds a fresh scope tied to no screen, so the request runs to
                    // completion even if the caller goes away.
                    CoroutineScope(Dispatchers.IO).launch {
                        ApiFlows.requestFlow {
                            ApiFlows.apiService.initUser(param)
                        }
                            .onStart { }
                            .onCompletion { }
                            .collect { result ->
                                when (result.code) {
                                    -1 -> {
                                        // Code -1 is treated as a connection failure; onError here
                                        // runs in the IO coroutine, not switched to Main as
                                        // onLoginSuccess is.
                                        listener?.onError()
                                        showToast("网络连接问题，请稍后再试")
                                        UserManager.logout()
                                    }

                                    200 -> {
                                        val phone = UserManager.loginTypeFlow
                                        // The user is saved before onLoginSuccess so the stored
                                        // user is already in place when the listener runs. The listener runs on the main
                                        // thread, where the login page reads its step, so that page sees the step the
                                        // listener ends on (5 or 8), never the passing 1 that would send it back first.
                                        UserManager.saveUser(result.data)
                                        withContext(Dispatchers.Main) { listener?.onLoginSuccess(result.data) }
                                    }

                                    else -> {
                                        listener?.onError()
                                        result.message?.let {
                                            showToast(it)
                                        }
                                        UserManager.logout()
                                    }
                                }
                            }
                    }
                }

                // Type 1 uses the same request and result handling as type 4; only the login type
                // saved above differs.
                1 -> {

                    CoroutineScope(Dispatchers.IO).launch {
                        ApiFlows.requestFlow {
                            ApiFlows.apiService.initUser(param)
                        }
                            .onStart { }
                            .onCompletion { }
                            .collect { result ->
                                when (result.code) {
                                    -1 -> {
                                        listener?.onError()
                                        showToast("网络连接问题，请稍后再试")
                                        UserManager.logout()
                                    }

                                    200 -> {
                                        val urs = UserManager.loginTypeFlow
                                        UserManager.saveUser(result.data)
                                        withContext(Dispatchers.Main) { listener?.onLoginSuccess(result.data) }
                                    }

                                    else -> {
                                        // Any code other than -1 and 200 shows the server message
                                        // when present, then logs out.
                                        listener?.onError()
                                        result.message?.let {
                                            showToast(it)
                                        }
                                        UserManager.logout()
                                    }
                                }
                            }
                    }
                }

                // Type 6 repeats the type 1 flow, so both store urs and call initUser with the
                // same parameters.
                6 -> {

                    CoroutineScope(Dispatchers.IO).launch {
                        ApiFlows.requestFlow {
                            ApiFlows.apiService.initUser(param)
                        }
                            .onStart { }
                            .onCompletion { }
                            .collect { result ->
                                when (result.code) {
                                    -1 -> {
                                        listener?.onError()
                                        showToast("网络连接问题，请稍后再试")
                                        UserManager.logout()
                                    }

                                    200 -> {
                                        val phone = UserManager.loginTypeFlow
                                        UserManager.saveUser(result.data)
                                        withContext(Dispatchers.Main) { listener?.onLoginSuccess(result.data) }
                                    }

                                    else -> {
                                        listener?.onError()
                                        result.message?.let {
                                            showToast(it)
                                        }
                                        UserManager.logout()
                                    }
                                }
                            }
                    }
                }
            }
        }

        // An SDK-side failure skips the server: the listener is told first, then the user is
        // logged out.
        override fun onError() {
            listener?.onError()
            UserManager.logout()
        }
    }
}
