/*
 * Asks the telephony service for its default SIM by reflection, finding a getDefaultSim method
 * declared on the service's own runtime class.
 */
package com.bellera.app.top.device.network.cellular;

import android.content.Context;

import com.bellera.app.top.utility.Utils;

import java.lang.reflect.Method;

public class CellularHelper {

    public int getDefaultSim(Context context)
    {
        // Stays -1 when that method is absent, the call throws, or the result is not an Integer.
        int defSim = -1;
        try
        {
            Object telephonyInstance = context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getDefaultSim = telephonyInstance.getClass().getDeclaredMethod("getDefaultSim");
            getDefaultSim.setAccessible(true);
            defSim = (int)getDefaultSim.invoke(telephonyInstance);
        }
        catch (Exception e)
        {
            Utils.logPrint('E',"defaultSimEXP:"+e.getMessage());
        }
        return defSim;
    }
}
