// Stand-in for GameAnalytics' GAProgressionStatus, not the real library.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Complete, Fail
}
