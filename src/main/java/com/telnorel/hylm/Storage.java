/*
 * Static helpers report device facts: the app's internal files path, its app-specific external
 * files path, the available system memory in MiB and a CPU usage figure. The path helpers return
 * an empty string instead of throwing when an Error occurs. The external path is also empty when
 * no medium is mounted. getCPURateDesc samples /proc/stat twice and turns the change in busy and
 * idle time into a ratio formatted as text.
 */
package com.telnorel.hylm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Storage
{
    public static String GetInternalStoragePath(Activity mainActivity)
    {
        String path = "";
        try{
            path = mainActivity.getApplicationContext().getFilesDir().getAbsolutePath();
        } catch (Error e){
            Log.i("GetLocalPath: ", " Error");
        }
        return path;
    }


    public static String GetExternalStoragePath(Activity mainActivity)
    {
        String path = "";
        try{
            String state = Environment.getExternalStorageState();
            // Read-only media are accepted too, since only a path is built; any other state leaves
            // the result empty.
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
                if(path.length()>0){
                    // Unlike the internal path, this one ends with a slash, so callers joining
                    // file names must handle both forms.
                    path+="/Android/data/"+mainActivity.getApplicationContext().getPackageName()+"/files/";
                }

            }
        } catch (Error e){
            Log.i("GetExternalPath:", " Error");
        }
        return path;
    }

    public static int getAvailableMemory(Activity mainActivity)
    {
        ActivityManager am = (ActivityManager)mainActivity.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is in bytes and the integer division truncates, e.g. 1610612736 bytes gives
        // 1536.
        return (int)(mi.availMem / (1024 * 1024));
    }

    // Reads the "cpu" lines of /proc/stat twice and reports the busy share of the time in between
    public static String getCPURateDesc()
    {
        // The first pass sets this to the number of cpu lines it found, and that number caps how
        // many lines the second pass reads.
        int coreCount = 0;

        long[] cpuTotals = new long[2];
        long[] cpuIdles = new long[2];

        for (int i = 0; i < cpuTotals.length; i++)
        {
            cpuTotals[i] = 0;
            cpuIdles[i] = 0;

            BufferedReader br = null;
            try
            {
                br = new BufferedReader(new FileReader("/proc/stat"), 8 * 1024);
                String line;
                int count = 0;
                // The first pass reads the whole file; the second stops once it has seen as many
                // cpu lines as the first did.
                while ((line = br.readLine()) != null && (i == 0 || count < coreCount))
                {
                    // Matches both the aggregate cpu line and each per-core cpuN line, so the
                    // totals add all of them; both samples sum lines the same way, so the ratio
                    // still holds.
                    if (line.toLowerCase().startsWith("cpu"))
                    {
                        count++;

                        // A leading space is required, so the digit in a label such as cpu0 is not
                        // taken as a value.
                        Pattern pattern = Pattern.compile(" [0-9]+");
                        Matcher matcher = pattern.matcher(line);

                        int j = 0;
                        while (matcher.find())
                        {
                            try
                            {
                                long value = Long.parseLong(matcher.group(0).trim());
                                cpuTotals[i] += value;

                                // The fourth number on a line is idle time, which is added to the
                                // idle sum as well as to the total.
                                if (j == 3)
                                    cpuIdles[i] += value;

                                j++;
                            }
                            catch (NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (i == 0)
                    {
                        try
                        {
                            // This sleep follows every line of the first pass, not only cpu lines,
                            // so the gap between the two samples is 50 ms times the number of
                            // lines read.
                            Thread.sleep(50);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        coreCount = count;
                    }
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                try
                {
                    if (br != null)
                    {
                        br.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        double rate = -1.0;

        // Without two readable, differing samples the rate stays -1, which formats as cpu:-1.00.
        if (cpuTotals[0] > 0 && cpuTotals[1] > 0 && cpuTotals[0] != cpuTotals[1])
        {
            double totalDelta = cpuTotals[1] - cpuTotals[0];
            double busyDelta = (cpuTotals[1] - cpuIdles[1]) - (cpuTotals[0] - cpuIdles[0]);
            // Example: totals 1000 then 1200 and idles 600 then 700 give busy
            // (1200-700)-(1000-600)=100 over 200, so the method returns cpu:0.50.
            rate = busyDelta / totalDelta;
        }

        // String.format uses the default locale, so the decimal separator may come out as a comma.
        return String.format("cpu:%.2f", rate);
    }
}
