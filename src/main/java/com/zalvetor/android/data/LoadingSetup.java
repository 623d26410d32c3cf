package com.zalvetor.android.data;

/**
 * Stage 0 of the map loader, run before StartupTask loads the UI resources. The code shows no
 * work for it.
 */
final class LoadingSetup {
   static void prepare() {
   }
}
