/*
 * Mixes the outputs of its child filters. Each render submits every child's renderSampleBuffer to
 * a fixed thread pool and spins until all futures finish. It then averages the non-null results
 * sample by sample as 16-bit little-endian PCM. With no children or no results it falls back to
 * its upstream link, and a single result is returned unchanged. The mix overwrites the first
 * result's array, and that first sample is returned with its data replaced.
 */
package org.renrerix.codec.filter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.media.source.EncodedSample;

import org.renrerix.utils.LLog;

public class MixBufferFilter extends CompositeBufferFilter {

    /**
     * The pool size is set at construction, 3 by default; further children queue until a thread is
     * free.
     */
    private ExecutorService mExecutor;

    public MixBufferFilter() {
        this(3);
    }
    public MixBufferFilter(int threadNum) {
        mExecutor = Executors.newFixedThreadPool(threadNum);
    }

    private byte[] mixSampleBuffer(List<EncodedSample> srcBuffers) {
        if(srcBuffers == null || srcBuffers.size() == 0) {
            return null;
        }

        byte [] realMixAudio = srcBuffers.get(0).data.array();
        // The limit, not the array length, is what every input must match.
        int dstLen = srcBuffers.get(0).data == null ? 0 : srcBuffers.get(0).data.limit();

        if(srcBuffers.size() == 1) {
            return realMixAudio;
        }

        //check datalen
        for(int i = 0; i < srcBuffers.size(); i++) {
            // Any input with a different limit aborts the mix with null, and the caller then
            // returns the first sample unmixed.
            if((srcBuffers.get(i).data == null ? 0 : srcBuffers.get(i).data.limit()) != dstLen) {
                String log = "column of the road of audio + " + i +
                                        " is diffrent. row : %d  length : %d  realMixAudio : %d";
                LLog.e(log,
                        i,
                        srcBuffers.get(i).data == null ? 0 : srcBuffers.get(i).data.limit(),
                        realMixAudio.length);
                return null;
            }
        }


        int overlyingNum  = srcBuffers.size();
        // dstLen/2 samples per track; an odd trailing byte is ignored and keeps the first input's
        // value.
        short[][] tempBuf_I= new short[overlyingNum][dstLen/2];
        short[] ret       = new short[dstLen/2];

        //decode little-endian 16-bit samples
        for(int col = 0; col < overlyingNum; col++) {
            for(int row = 0; row < dstLen/2; row++) {
                // Low byte first, read from array index 0: bytes 0x34 then 0x12 give 0x1234.
                tempBuf_I[col][row] = (short)((srcBuffers.get(col).data.array()[row*2] & 0xff) | ((srcBuffers.get(col).data.array()[row*2 + 1] & 0xff) << 8));

            }
        }

        //Summation Mix
        int temp = 0;

        //average the samples of all tracks
        for(int row = 0; row < dstLen/2; row++) {
            temp = 0;
            for(int overLying = 0; overLying < overlyingNum; overLying++) {
                temp+=(int)tempBuf_I[overLying][row];
            }
            // Integer averaging truncates toward zero and cannot overflow a short, but it lowers
            // each track's level. For example, 20000 and 0 give 10000, and 1000, -3000 and 500
            // give -1500 / 3 = -500.
            ret[row] = (short)(temp/overlyingNum);
        }

        for(int row = 0; row < dstLen/2; row++) {
            // Written back little-endian, low byte then high byte, into the first input's array.
            realMixAudio[row*2]   = (byte)(ret[row] & 0xff);
            realMixAudio[row*2+1] = (byte)((ret[row] & 0xff00) >> 8);
        }

        return realMixAudio;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.destory();
    }

    @Override
    public void destory() {
        // Children are destroyed and the list cleared before the pool is shut down. shutdownNow
        // interrupts any running child tasks.
        super.destory();

        // Once the pool has terminated, repeat calls such as the one from finalize return here.
        if(mExecutor.isTerminated())
            return;
        mExecutor.shutdownNow();

        LLog.e("%s destory", this.getClass().getSimpleName());
    }

    /**
     * Synchronized with add and remove, so the child list cannot change while tasks are being
     * submitted.
     */
    private synchronized List<Future<EncodedSample>> runTasks(final long timeNs) {

        List<Future<EncodedSample>> futures = new ArrayList<>();

        for(final BufferFilter filter : mBuffers) {

            Future<EncodedSample> featrue = mExecutor.submit(new Callable<EncodedSample>() {
                @Override
                public EncodedSample call() throws Exception {
                    return filter.renderSampleBuffer(timeNs);
                }
            });

            futures.add(featrue);
        }
        return futures;
    }

    /**
     * Busy-spins without sleeping, holding the calling thread, until every future is done or
     * cancelled. An empty list returns at once. Afterwards get() in the caller does not block.
     */
    private void waitFutures(List<Future<EncodedSample>> futures) {

        while (futures.size() != 0) {

            boolean isWaiting = true;
            for(int i = 0; i < futures.size(); i++) {
                Future<EncodedSample> featrue = futures.get(i);
                if(featrue.isDone() || featrue.isCancelled()) {
                    continue;
                }
                isWaiting = false;
            }

            if(isWaiting) {
                break;
            }
        }
    }

    @Override
    public synchronized<T extends BufferFilter> boolean addBufferFilter(T filter) {
        return super.addBufferFilter(filter);
    }

    @Override
    public synchronized<T extends BufferFilter> boolean removeBufferFilter(T filter) {
        return super.removeBufferFilter(filter);
    }

    @Override
    public EncodedSample renderSampleBuffer(long timeNs) {
        if(mBuffers.size() == 0)
            return super.renderSampleBuffer(timeNs);

        List<Future<EncodedSample>> futures = runTasks(timeNs);
        waitFutures(futures);

        List<EncodedSample> datas = new ArrayList<>();

        for(int i = 0; i < futures.size(); i++) {
            try {
                // get rethrows a child's exception wrapped in ExecutionException; it is printed
                // and that child is skipped.
                EncodedSample data = futures.get(i).get();
                if(data == null)
                    continue;

                datas.add(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(datas.size() == 0)
            return super.renderSampleBuffer(timeNs);

        if(datas.size() == 1) {
            return datas.get(0);
        }

        byte [] mixData = this.mixSampleBuffer(datas);
        EncodedSample sample = datas.get(0);

        if(mixData != null)
            sample.data = ByteBuffer.wrap(mixData);
        return sample;
    }

}
