// Stand-in for RxPermissions' result (RxPermissions is not served by any registry).
package com.tbruyelle.rxpermissions2

class Permission(val name: String, val granted: Boolean)
