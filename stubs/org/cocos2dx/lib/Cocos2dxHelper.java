// Stand-in for the Cocos engine's helper: this project holds only the Android plugins, not the engine.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    /** The engine runs the task on its GL thread; with no engine here it runs on the caller's. */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
