// Stand-in for kotlinx.coroutines' DefaultScheduler (kotlinx.coroutines.scheduling) under the shortened name
// scheduling.Scheduler: the default dispatcher, handing on to Dispatchers.Default.
package scheduling

class Scheduler : coroutines.Dispatcher(kotlinx.coroutines.Dispatchers.Default)
