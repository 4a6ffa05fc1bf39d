/*
 * Base for a background task. The constructor wraps a Callable that sets the thread priority and
 * runs the abstract l(), and stores it in FutureTask N. A main-looper Handler sends a result
 * message to onPostExecute. L tracks status with the b_2 values 1, 2 and 3, starting at U. c_3 is
 * a FutureTask variant that copies the worker's priority.
 */
package com.sina.weibo.sdk.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@SuppressWarnings("unchecked")
public abstract class c_2<Params, Progress, Result> {
    Handler x = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message){
            c_2.a_2 result = (c_2.a_2)message.obj;
            switch(message.what){
                case 1:
                    // Runs on the main thread; only the first element of the wrapped array reaches
                    // onPostExecute, then the status becomes W.
                    result.S.onPostExecute(result.T[0]);
                    result.S.L = b_2.W;
                    message.obj = null;
                    break;
            }
        }
    };

    final FutureTask<Result> N;
    Params [] P;
    volatile int L;
    final d_2<Params, Result> M;
    int O;

    protected void onPostExecute(Result result){}

    protected abstract Result l();

    static final class a_2<Data>{
        final c_2 S;
        final Data [] T;
        a_2(c_2 task, Data...data){
            this.S = task;
            this.T = data;
        }
    }

    public static final class b_2{
        public static final int U;
        public static final int V;
        public static final int W;
        private static final int [] X;

        public static int[] m(){
            // Returns a clone, so callers cannot change the shared array of status values.
            return (int [])X.clone();
        }

        protected b_2(){}

        static {
            U = 1;
            V = 2;
            W = 3;
            X = new int[]{U, V, W};
        }
    }

    public c_2(){
        L = b_2.U;
        O = 5;
        M = new d_2<Params, Result>(){
            @Override
            public final Result call() {
                // O is used as a Linux nice value, so the default 5 runs l() below the normal
                // priority of 0.
                Process.setThreadPriority(c_2.this.O);
                Result result = c_2.this.l();
                return result;
            }
        };
        N = new FutureTask<Result>(M){
            @Override
            protected void done(){

            }
        };
    }

    abstract static class d_2<Params, Result> implements Callable<Result>{
        Params Y[];
        int priority;
        private d_2(){
            priority = 10;
        }
    }

    abstract class c_3 extends FutureTask<Result> implements Comparable<Object>{
        int priority;
        public c_3(d_2 worker){
            super(worker);
            priority = worker.priority;
        }
    }
}
