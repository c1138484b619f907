/* Stand-in for the Baidu search SDK's TransitRouteLine: a transit route whose steps are walks or vehicle rides. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
        String instructions;
        TransitRouteStepType stepType;
        VehicleInfo vehicleInfo;

        public String getInstructions() {
            return instructions;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        /** The bus or subway line; null for a walking step. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public enum TransitRouteStepType {
            BUSLINE,
            SUBWAY,
            WALKING
        }
    }
}
