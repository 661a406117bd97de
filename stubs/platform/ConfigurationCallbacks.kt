// Stand-in for Jetpack Compose ui's component callbacks (AndroidCompositionLocals: the ComponentCallbacks2 that a
// composition registers on the application context to drop its vector-image cache on a configuration change or low
// memory) under the renamed compiled-form name platform.ConfigurationCallbacks. Here no cache is kept, so the
// callbacks have nothing to drop.
package platform

import android.content.ComponentCallbacks2
import android.content.res.Configuration

open class ConfigurationCallbacks : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {}

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {}
}
