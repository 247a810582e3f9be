package encoders;

import android.content.Context;
import com.google.mlkit.common.sdkinternal.e_2;
import com.google.mlkit.common.sdkinternal.i_2;
import com.google.mlkit.common.sdkinternal.m_2;

final class SdkComponentFactory extends e_2 {
    /**
     * The token argument is ignored.
     */
    SdkComponentFactory(FactoryToken token) {
    }

    @Override
    protected final Object create(Object obj) {
        LoggerOptions options = (LoggerOptions) obj;
        i_2 sdkContext = i_2.c();
        Context appContext = i_2.c().b();
        EventTransport transport = new EventTransport(appContext, options);
        String name = options.getName();
        return new EventLogger(sdkContext.b(), (m_2) sdkContext.a(m_2.class), transport, name);
    }
}
