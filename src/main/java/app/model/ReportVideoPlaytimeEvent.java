package app.model;

/**
 * Posted when the current small video has played long enough to be reported.
 */
public class ReportVideoPlaytimeEvent {
}
