// Stand-in for kotlinx.coroutines' JobImpl (a job that completes when asked) under its shortened compiled-form name
// i4.w0_2; it is the library's own class.
package i4;

import kotlinx.coroutines.Job;

public class w0_2 extends kotlinx.coroutines.JobImpl {
    public w0_2(Job parent) {
        super(parent);
    }
}
