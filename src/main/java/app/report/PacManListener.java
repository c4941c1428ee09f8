package app.report;

/** Settings of the log pipeline (Stomach, PacManHandler, PacManWorker). */
public interface PacManListener {
}
