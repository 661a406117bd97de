// Stand-in for androidx.activity's ManagedActivityResultLauncher under the renamed name result.FilePicker (the
// themes' XML export launcher); it is the same launcher as c.j_2, so one object serves both names.
package result

import androidx.activity.result.ActivityResultLauncher

class FilePicker<I, O>(launcher: ActivityResultLauncher<I>) : c.j_2<I, O>(launcher)
