package com.tuya.smart.scene.example;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's Application, as the app around the module would have it: starts Fresco and loads the
 * SDK stand-in's cloud from a data file (system property "data", else the bundled home.json).
 * Robolectric creates a new Application for every test while Fresco's statics stay, so the old
 * pipeline is shut down first. The tests use it too (robolectric.properties).
 */
public class HostApplication extends MicroContext {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setNetworkFetcher(new OfflineFetcher())
                .build();
        Fresco.initialize(this, config, null, false);
        TuyaHomeSdk.loadData(readData());
    }

    private static String readData() {
        try {
            String path = System.getProperty("data");
            if (path != null && !path.isEmpty()) {
                return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            }
            try (InputStream in = HostApplication.class.getResourceAsStream("/home.json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the data file", e);
        }
    }

    /** Fails every http(s) image request at once: there is no network here. */
    static final class OfflineFetcher extends BaseNetworkFetcher<FetchState> {
        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(FetchState state, Callback callback) {
            callback.onFailure(new IOException("no network: " + state.getUri()));
        }
    }
}
