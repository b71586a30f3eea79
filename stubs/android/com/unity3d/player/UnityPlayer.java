// Stand-in for the Unity engine's player view: a plain view filled with one solid colour.
// The engine itself is not rebuilt.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /**
     * Unity's UnityPlayer constructor starts the engine that renders into the view, but this stub
     * only paints one solid colour.
     */
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 64, 96));
        setFocusable(true);
    }
}
