/*
 * Carries an algorithm's model path, GPU and NPU flags and worker thread count, which defaults to
 * all available processors.
 */
package app.algo;

import com.android.algo.base.AlgoParam;

public final class AlgoConfig extends AlgoParam {
    public String modelPath;
    public boolean useGpu = false;
    public boolean useNpu = false;
    public int threadCount = Runtime.getRuntime().availableProcessors();
}
