/*
 * Process-wide registry of post-creation tasks: publish records a task and starts it, while
 * removeTask and cancelAll drop tasks and call cancle on them.
 */
package com.galmevo.bts.ui.post.create;

import java.util.ArrayList;
import java.util.List;

public class PostCreateManager {
    private static PostCreateManager sInstance;

    List<PostCreateTask> tasks = new ArrayList<>();

    private PostCreateManager() {
    }

    /**
     * Creation is not synchronized; the first call creates the single instance.
     */
    public static PostCreateManager getInstance() {
        if (sInstance == null) {
            sInstance = new PostCreateManager();
        }
        return sInstance;
    }

    public void publish(PostCreateTask postCreateTask) {
        tasks.add(postCreateTask);
        postCreateTask.execute();
    }

    public void removeTask(PostCreateTask task) {
        tasks.remove(task);
        task.cancle();
    }

    public void cancelAll(){
        for (PostCreateTask task :tasks){
            task.cancle();
        }
        tasks.clear();
    }
}
