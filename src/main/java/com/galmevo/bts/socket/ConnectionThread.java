/*
 * Runs a plain TCP client loop on its own thread. Each pass opens a fresh socket to a fixed host
 * and port, wraps its streams and reads until end of stream, then reconnects after an exponential
 * backoff until stopConnect sets mClosed. Received chunks are only logged. write hands bytes to
 * the shared BHHandlerThread, which writes them to the output stream the loop last opened.
 */
package com.galmevo.bts.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;

public class ConnectionThread extends Thread {
    private static final int DATA_SIZE = 1024 * 30;
    private int mRetry;
    private Socket mSocket;
    private BufferedReader mBufferedReader;
    private InputStream mInputStream;
    private BufferedWriter mBufferedWriter;
    private OutputStream mOutputStream;
    /**
     * volatile so a stopConnect call from another thread is seen by the run and read loops.
     */
    private volatile boolean mClosed;


    @Override
    public void run() {
        while (!mClosed) {
            // The first pass connects at once and leaves mRetry at 1; later passes wait 2^mRetry
            // s: 4000, 8000, 16000, 32000 ms, then capped at 60000.
            if (mRetry++ > 0) {
                // exponential backOff 指数避退
                // 4, 8, 16, 32, then capped at 60 seconds
                long waitTime = (long) Math.min(1000 * 60d, (Math.pow(2, mRetry) * 1000));
                try {
                    sleep(waitTime);
                } catch (InterruptedException e) {

                }
            }

            // Connect timeouts, read timeouts and I/O errors are all swallowed here, and the loop
            // simply tries again.
            try {
                if (mSocket != null && mSocket.isConnected()) {
                    closeSocket(mSocket);
                }

                mSocket = createSocket();

                mInputStream = mSocket.getInputStream();
                mOutputStream = mSocket.getOutputStream();
                mBufferedReader = new BufferedReader(new InputStreamReader(mInputStream));
                mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mOutputStream));
                read();
            } catch (Exception ignored) {

            }
        }
        closeSocket(mSocket);
    }

    private void read() throws IOException {
        int len = 0;
        // rsp holds one chunk at a time; it is emptied after logging, so each log line shows only
        // that read's bytes.
        byte[] rsp = new byte[]{};
        // 开始读取数据
        byte[] buf = new byte[DATA_SIZE];
        // read returns -1 when the peer closes, ending this loop; a five-minute silence throws a
        // timeout up to run instead.
        while (!mClosed && -1 != (len = mInputStream.read(buf))) {
            rsp = SocketUtils.byteMerger(rsp, buf, len );
            Log.d("bhsocket", new String(rsp));
            rsp = Arrays.copyOfRange(rsp, 0,0);
        }


        closeSocket(mSocket);
    }

    public void write(final String data) {
        BHHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream outputStream = mOutputStream;
                    if (outputStream != null) {
                        // Writes raw bytes in the platform charset, bypassing mBufferedWriter;
                        // with no open stream the data is dropped, and an IOException is only
                        // printed.
                        outputStream.write(data.getBytes());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private Socket createSocket() throws IOException {
        Socket socket = new Socket();
        socket.setReuseAddress(false);
        socket.setKeepAlive(true);
        socket.setTcpNoDelay(true);
        // Reads block at most five minutes, linger 0 makes close reset the connection and discard
        // unsent data, and connect waits up to 30 s.
        socket.setSoTimeout(1000 * 60 * 5);
        socket.setSoLinger(true, 0);

        SocketAddress socketAddress = new InetSocketAddress("192.168.28.38", 12348);
        socket.connect(socketAddress, 1000 * 30);

        return socket;
    }

    public void stopConnect() {
        mClosed = true;
    }

    private void closeQuite(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Each close step has its own catch so a failure in one does not skip the rest.
     */
    private void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                closeQuite(socket.getInputStream());
            } catch (IOException ignore) {
            }

            try {
                closeQuite(socket.getOutputStream());
            } catch (IOException ignore) {
            }

            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

}
