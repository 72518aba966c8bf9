package jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public final class JobHelper {
    public static void scheduleJob(Context context, Class<?> jobServiceClass, int id, long millis, boolean periodic) {
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(context, jobServiceClass));
        if (periodic) builder.setPeriodic(millis);
        else builder.setMinimumLatency(millis);
        context.getSystemService(JobScheduler.class).schedule(builder.build());
    }

    public static void cancelJobs(Context context) {
        context.getSystemService(JobScheduler.class).cancelAll();
    }
}
