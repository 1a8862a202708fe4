package evvanex;

import com.android.billingclient.api.l0_2;

import cq.c2_2;
import cq.r1_2;

import dp.g0_2;

import eo.e_2;

import f2.a0_2;

import java.util.concurrent.TimeoutException;

public final class UploadTimeoutHandler implements qp.l_2 {

    public final c2_2 jobHandle;
    public final e_2 callback;

    public UploadTimeoutHandler(c2_2 job, e_2 callback) {
        this.jobHandle = job;
        this.callback = callback;
    }

    /**
     * job.a(null) runs only when X() is false; the callback then always gets a TimeoutException,
     * and the Long argument is unused.
     */
    @Override
    public final Object invoke(Object id) {
        Long tick = (Long) id;
        r1_2 job = this.jobHandle;
        if (!job.X()) {
            job.a(null);
        }
        TimeoutException th = new TimeoutException(l0_2.a(a0_2.c, "uploadImage timeout: ", "s"));
        callback.d(th);
        return g0_2.a;
    }
}
