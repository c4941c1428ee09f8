/*
 * Four policy constants, each carrying its integer code, from 1 to 4, in type.
 */
package com.netease.daxue.app

enum class GkPolicy(val type: Int) {
    GkPolicy1(1),
    GkPolicy2(2),
    GkPolicy3(3),
    GkPolicy4(4)

}
