/*
 * Exception that carries an error code, a reason string, an integer status and an optional
 * HttpResponse. Code, reason and status are set after construction through setters. Only the
 * HttpResponse constructor fills errorType.
 */
package app.error;

import network.HttpResponse;

public class ServiceException extends Exception {
   private String code;
   private String reason;
   private int status;
   private HttpResponse errorType;

   public HttpResponse getErrorType() {
      return this.errorType;
   }

   /**
    * Overwrites any reason set earlier with a fixed cancellation marker.
    */
   public void markCancelled() {
      this.reason = "requestCancelledError";
   }

   public void setCode(String code) {
      this.code = code;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setReason(String reason) {
      this.reason = reason;
   }

   public ServiceException() {
      this.status = 0;
   }

   public ServiceException(Throwable ex) {
      super(ex);
   }

   public ServiceException(HttpResponse errorType) {
      this.errorType = errorType;
   }
}
