// Stand-in for kotlinx.coroutines' SelectInstance (kotlinx.coroutines.selects) under the shortened compiled-form name
// q4.b_2: the select clause a mutex's onLock result factory (app.sync.ResumeFactory) is handed.
package q4

interface b_2
