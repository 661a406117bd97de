// Stand-in for kotlinx.coroutines' DefaultScheduler (Dispatchers.Default) under its shortened compiled-form name
// p4.c_2: it hands each block on to the real Dispatchers.Default (i4.w_2). i4.L_2.a is the one instance.
package p4

import kotlinx.coroutines.Dispatchers

class c_2 : i4.w_2(Dispatchers.Default)
