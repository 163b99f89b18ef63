// Stand-in for the Cocos2d-x script bridge: the game "hears" a script by having it printed.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
