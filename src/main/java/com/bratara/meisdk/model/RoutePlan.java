/*
 * Holds a status string and a list of RouteInfo results. The constructor starts routes as an empty
 * list, so getRoutes returns an empty list rather than null until setRoutes replaces it.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoutePlan implements Serializable {
    private String status;
    private List<RouteInfo> routes;

    public RoutePlan() {
        routes = new ArrayList<>();
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RouteInfo> routes) {
        this.routes = routes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
