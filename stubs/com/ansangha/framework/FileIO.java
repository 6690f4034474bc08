// Stand-in for the game maker's com.ansangha.framework (not the real engine),
// written only so the game can run under Robolectric.
package com.ansangha.framework;

import java.io.IOException;
import java.io.InputStream;

public interface FileIO
{
    InputStream readAsset(String fileName) throws IOException;
}
