package app.mpq.request;

interface Stoppable {
    void start4();
    void stop();
}
