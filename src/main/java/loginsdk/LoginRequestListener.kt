/*
 * Callback interface: onLogin carries the request params and the type, while onError reports a
 * failure without any details.
 */
package loginsdk

/**
 * Receives the outcome of a URS login: the params to send to the app server and the login type
 * (1 mail, 4 phone, 5 SMS code sent, 6 WeChat), or an error.
 */
interface LoginRequestListener {
    fun onLogin(param: HashMap<String, String>, type: Int)

    fun onError()
}
