package example;

import com.obmerel.proxy.bridge.AppBase;

/**
 * The game's Application: everything it needs comes from AppBase.
 */
public class GameApp extends AppBase {
}
