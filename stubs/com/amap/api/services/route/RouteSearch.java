/*
 * Stand-in for RouteSearch of the AMap search SDK 6.9.2 (served on Maven Central, but its route
 * server can't be had): a query is answered inside this process, through the SDK's listener on the
 * main thread, with one straight step from start to end and code AMapException.CODE_AMAP_SUCCESS.
 * The SDK's own result classes (DriveRouteResult, DrivePath, ...) are used as they are.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;

public class RouteSearch {
	public static final int DrivingDefault = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		// The step and path get only the two end points, so distance, duration and their other
		// fields keep their defaults, unlike the AMap SDK, which fills them from the road route it
		// plans.
		final DriveStep step = new DriveStep();
		step.setPolyline(line(query.getFromAndTo()));
		final DrivePath path = new DrivePath();
		path.setSteps(Collections.singletonList(step));
		final DriveRouteResult result = new DriveRouteResult();
		result.setPaths(Collections.singletonList(path));
		result.setStartPos(query.getFromAndTo().getFrom());
		result.setTargetPos(query.getFromAndTo().getTo());
		handler.post(() -> listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		final WalkStep step = new WalkStep();
		step.setPolyline(line(query.getFromAndTo()));
		final WalkPath path = new WalkPath();
		path.setSteps(Collections.singletonList(step));
		final WalkRouteResult result = new WalkRouteResult();
		result.setPaths(Collections.singletonList(path));
		result.setStartPos(query.getFromAndTo().getFrom());
		result.setTargetPos(query.getFromAndTo().getTo());
		handler.post(() -> listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
	}

	private static java.util.List<LatLonPoint> line(FromAndTo fromAndTo) {
		return Arrays.asList(fromAndTo.getFrom(), fromAndTo.getTo());
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		/**
		 * mode, passedBy, avoidPolygons and avoidRoad are dropped, whereas the AMap SDK sends them
		 * to shape the route; here they change nothing.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, java.util.List<LatLonPoint> passedBy,
				java.util.List<java.util.List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		private final FromAndTo fromAndTo;

		/**
		 * The walk mode is dropped as well; the route is the same straight line as for driving.
		 */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}
}
