/*
 * Saves a Fresco encoded-image result to a file under PathManager's picture directory and reports
 * through three abstract hooks that subclasses implement. Fresco calls onProgressUpdate while
 * loading, then either onNewResultImpl or onFailureImpl. onNewResultImpl copies the pooled bytes
 * into a file named from the URI. The volatile mFinished flag is shared by these callbacks: once
 * success or a data-source failure is reported, later progress updates are dropped.
 */
package com.galmevo.bts.widget.bigImage;

import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public abstract class ImageDownloadSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    private String destPath = PathManager.instance().picUrlDir();
    private File mTempFile;
    private Uri uri;
    /**
     * Once true, onProgressUpdate stops forwarding progress; volatile so writes on one callback
     * thread are seen on another.
     */
    private volatile boolean mFinished;

    protected ImageDownloadSubscriber(Uri uri) {
        this.uri = uri;
    }

    @WorkerThread
    protected abstract void onSuccess(File file);
    @WorkerThread
    protected abstract void onFail(Throwable throwable);
    @WorkerThread
    protected abstract void onProgress(int ratio);

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        if (!mFinished) {
            // getProgress is a 0..1 fraction, so 0.375 becomes 37.5 and the int cast truncates it
            // to 37.
            onProgress((int) (dataSource.getProgress() * 100.f));
        }
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Intermediate results arrive before the source finishes; only the final result is
        // written, so partial data is never saved as the file.
        if (!dataSource.isFinished()) {
            return;
        }
        CloseableReference<PooledByteBuffer> result = dataSource.getResult();
        if (result == null) {
            return;
        }

        PooledByteBufferInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // destPath was read at construction; if it was empty then, fetch it again now.
            if (TextUtils.isEmpty(destPath)) {
                destPath = PathManager.instance().picUrlDir();
            }
            File destDir = new File(destPath);
            if (!destDir.exists()) {
                FileUtils.forceMkdir(destDir);
            }
            inputStream = new PooledByteBufferInputStream(result.get());
            // The file name comes from StringUtil.toMD5Hex applied to the URI string.
            mTempFile = new File(destDir, StringUtil.toMD5Hex(uri.toString()));
            // An existing file is deleted first, and FileOutputStream creates it again below, so
            // each copy starts from an empty file.
            if (mTempFile.exists()) {
                FileUtils.forceDelete(mTempFile);
            } else {
                mTempFile.createNewFile();
            }
            outputStream = new FileOutputStream(mTempFile);
            IOUtils.copy(inputStream, outputStream);
            // Set before onSuccess so progress events that race with it are ignored.
            mFinished = true;
            ImageDownloadSubscriber.this.onSuccess(mTempFile);
        } catch (Exception e) {
            e.printStackTrace();
            ImageDownloadSubscriber.this.onFail(e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
            // The streams are closed first because the input stream reads from the pooled buffer;
            // closing the reference then releases that buffer.
            CloseableReference.closeSafely(result);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // Any failure ends progress reporting; when a data source is given, its failure cause
        // becomes the wrapped exception's cause.
        mFinished = true;
        if (dataSource == null)
            ImageDownloadSubscriber.this.onFail(new RuntimeException("onFailureImpl"));
        else
            ImageDownloadSubscriber.this.onFail(new RuntimeException("onFailureImpl", dataSource.getFailureCause()));
    }
}
