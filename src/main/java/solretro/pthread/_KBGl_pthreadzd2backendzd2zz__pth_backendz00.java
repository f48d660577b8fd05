package solretro.pthread;

import solretro.runtime.Llib._KBGl_threadzd2backendzd2zz__threadz00;

/** Class pthread-backend, registered by pbackend. */
public class _KBGl_pthreadzd2backendzd2zz__pth_backendz00 extends _KBGl_threadzd2backendzd2zz__threadz00 {
}
