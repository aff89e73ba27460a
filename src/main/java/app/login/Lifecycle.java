package app.login;

import com.garnetix.engine.GarnetixRunConfig;

/**
 * Shared init and release contract for managers set up from the run config.
 */
public interface Lifecycle {

    /**
     * Init with config
     */
    void init(GarnetixRunConfig config);

    /**
     * Release data
     */
    void release();
}
