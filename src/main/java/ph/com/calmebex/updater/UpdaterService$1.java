package ph.com.calmebex.updater;

/*package local*/class UpdaterService$1
{
}
