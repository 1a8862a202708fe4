package config;

import com.android.algo.base.AlgoParam;

/**
 * Settings of the InPaint (object removal) engine: path is the downloaded model file; the engine
 * loads the folder that holds it.
 */
public class InPaintConfig extends AlgoParam {
    public String path;
}
