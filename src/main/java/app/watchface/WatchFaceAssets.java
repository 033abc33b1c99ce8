package app.watchface;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.wear.watchface.Renderer;

import java.util.UUID;

public abstract class WatchFaceAssets implements Renderer.SharedAssets {
    public Bitmap bitmap;
    public UUID uuid;
    public final Rect sourceRect = new Rect(0, 0, 0, 0);
    public Shader shader = null;
    public Shader secondaryShader = null;

    @Override
    public final void onDestroy() {
        // After this every field is null and sourceRect is empty, so any later use must handle null
        // bitmap, uuid and shaders.
        this.bitmap = null;
        this.uuid = null;
        this.shader = null;
        this.secondaryShader = null;
        this.sourceRect.set(0, 0, 0, 0);
    }
}
