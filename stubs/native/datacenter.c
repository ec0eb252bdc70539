/* Stand-in for the Samsung phone's native library libdatacenter: empty, so that
   System.loadLibrary("datacenter") succeeds; DataCenter's Java stand-in does the work. */
