// Stand-in for kotlinx.coroutines' SupervisorJob (SupervisorJobImpl) under the renamed compiled-form name
// coroutines.ParentData: a job whose children fail alone, under the given parent; it hands on to SupervisorJob(parent).
package coroutines

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class ParentData(parent: Job?) : CompletableJob by SupervisorJob(parent)
