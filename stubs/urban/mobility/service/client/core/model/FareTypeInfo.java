// Stand-in for HERE's transit backend client (outside code that no registry serves): how a fare is priced.
package urban.mobility.service.client.core.model;

public enum FareTypeInfo { HOURLY, DAILY, RANGE, UNRECOGNIZED }
