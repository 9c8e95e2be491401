package com.quadatro.user.dev;

import org.robolectric.annotation.GraphicsMode;

/** StartScreen with Robolectric's native graphics, so that the screen can be saved as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenNative extends StartScreen {
}
