package com.nhncorp.mrs;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.address.AnycastAddress;
import com.nhncorp.mrs.address.GroupAddress;
import com.nhncorp.mrs.address.MulticastAddress;
import com.nhncorp.mrs.address.UnicastAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link Address}와 {@link MRSSocket}를 매핑시켜 관리한다.
 *
 */
class AddressTable {
    private final Log log = LogFactory.getLog(AddressTable.class);

    /**
     * One socket per unicast address; add() relies on putIfAbsent to keep this.
     */
    private final ConcurrentMap<UnicastAddress, MRSSocket> addressMap =
            new ConcurrentHashMap<UnicastAddress, MRSSocket>();
    /**
     * A group stays in this map only while it has at least one member. The member sets are
     * synchronized sets, and their lock must be held while iterating.
     */
    private final ConcurrentMap<GroupAddress, Set<UnicastAddress>> groupAddressMap =
            new ConcurrentHashMap<GroupAddress, Set<UnicastAddress>>();
    /**
     * Maps a representative address (same IDC, host and sequence, last field 0) to every
     * registered unicast address that shares it.
     */
    private final ConcurrentMap<UnicastAddress, Set<UnicastAddress>> representativeAddressMap =
            new ConcurrentHashMap<UnicastAddress, Set<UnicastAddress>>();
    /**
     * Pending register and unregister reports, drained by getAddressForNewUpdate() and
     * getAddressForDeleteUpdate().
     */
    private final List<Address> updateAddressForRegister =
            Collections.synchronizedList(new LinkedList<Address>());
    private final List<Address> updateAddressForUnRegister =
            Collections.synchronizedList(new LinkedList<Address>());
    /**
     * A read-only live view, so it reflects later subscribe and unsubscribe changes.
     */
    private final Map<GroupAddress, Set<UnicastAddress>> unmodifiableGroupAddressMap;

    /**
     * Force create {@link AddressTable}
     */
    AddressTable() {
        unmodifiableGroupAddressMap = Collections.unmodifiableMap(groupAddressMap);
    }

    /**
     * {@link MRSSocket}을 AddressTable에 추가한다.
     *
     * @param mrsSocket 추가할 소켓
     * @return 추가되었으면 true, 같은 UnicastAddress가 이미 있으면 false
     */
    boolean add(MRSSocket mrsSocket) {
        boolean result = true;
        UnicastAddress address = mrsSocket.getAddress();

        // putIfAbsent makes the check and the insert one atomic step, so only one of two sockets
        // with the same address wins, and only the winner is reported.
        MRSSocket socket = addressMap.putIfAbsent(address, mrsSocket);
        if (socket == null) {
            registerToReport(address);
        } else {
            if (log.isErrorEnabled()) {
                log.error("equivalent UNICAST address exists in the routing table");
            }
            result = false;
        }
        return result;
    }

    /**
     * 특정 MRS 소켓을 AddressTable에서 삭제한다. 해당 MRS 소켓이 가입되어 있는 그룹들로부터 먼저 탈퇴하고,
     * 주소맵에서 제거한 뒤 해제를 보고하도록 마킹한다.
     *
     * @param socket 삭제할 MRSSocket 객체
     */
    void delete(MRSSocket socket) {
        UnicastAddress address = socket.getAddress();

        // if socket is subscribed in some group, unsubscribe first.
        for (GroupAddress grpAddr : groupAddressMap.keySet()) {
            // The group may have been removed since the key was seen, hence the null check.
            Set<UnicastAddress> addrSet = groupAddressMap.get(grpAddr);
            if (addrSet != null && addrSet.contains(address)) {
                if (unsubscribeFromGroup(grpAddr, socket) == false) {
                    if (log.isErrorEnabled()) {
                        log.error("unsubscribe from Group(" + grpAddr + ") Failed.");
                    }
                }
            }
        }

        // Groups are left before the address is dropped, so group member sets only name addresses
        // still in addressMap, which find() looks up.
        addressMap.remove(address);
        unregisterToReport(address);
    }

    /**
     * <p>
     * 해당 {@link AddressTable}에 등록되어 있는 {@link MRSSocket}을 모두
     * 삭제한다.
     * </p>
     */
    void deleteAllSockets() {
        // This is a live view of the values. Removing entries through delete() while iterating is
        // allowed by ConcurrentHashMap.
        Collection<MRSSocket> allMRSSocket = addressMap.values();
        if (log.isDebugEnabled()) {
            log.debug(allMRSSocket.size() + " MRSSockets to delete");
        }
        for (MRSSocket mrsSocket : allMRSSocket) {
            delete(mrsSocket);
        }
        if (log.isDebugEnabled()) {
            log.debug("All MRSSockets DELETED");
        }
    }

    /**
     * {@link GroupAddress}와 자신 사이에 관계를 정립한다.
     *
     * @param groupAddress "구독"을 원하는 그룹의 주소
     * @param mrsSocket {@link GroupAddress}와 관계를 맺을 소켓 객체
     * @return true the operation is successful otherwise false
     */
    synchronized boolean subscribeToGroup(GroupAddress groupAddress, MRSSocket mrsSocket) {
        boolean result = true;
        if (groupAddress != null && mrsSocket != null) {
            Set<UnicastAddress> addrSet;
            // group 이 등록되어 있지 않다면 새로 생성 한다.
            if (!groupAddressMap.containsKey(groupAddress)) {
                addrSet = Collections.synchronizedSet(new HashSet<UnicastAddress>());
                // If another thread inserted first, its set is used. Only the thread that created
                // the group queues the register report.
                Set<UnicastAddress> alreadyAddrSet = groupAddressMap.putIfAbsent(groupAddress, addrSet);
                // groupAddress가 addrSet put하기전에 다른 곳에서 먼저 등록된 경우이다.
                if (alreadyAddrSet != null) {
                    addrSet = alreadyAddrSet;
                } else {
                    registerToReport(groupAddress);
                }
            } else {
                addrSet = groupAddressMap.get(groupAddress);
            }

            // group 의 주소목록에 지금 socket 을 넣는다.
            addrSet.add(mrsSocket.getAddress());
        } else {
            if (log.isErrorEnabled()) {
                log.error("null arguments provided for subscribeToGroup()");
            }
            result = false;
        }
        return result;
    }

    /**
     * {@link GroupAddress}와 자신 사이 관계를 해지한다.
     *
     * @param groupAddress 탈퇴할 그룹의 주소
     * @param mrsSocket 해당 그룹과의 관계를 끊을 소켓객체
     * @return 성공적으로 실행되었으면 true, 그렇지 못한 경우 false
     */
    synchronized boolean unsubscribeFromGroup(GroupAddress groupAddress, MRSSocket mrsSocket) {
        // Returns false for null arguments or an unknown group. Returns true even if the socket
        // was not a member.
        boolean result = false;
        if (groupAddress != null && mrsSocket != null) {
            if (!groupAddressMap.containsKey(groupAddress)) {
                // unsubscribe from the group that was not registered.
                if (log.isErrorEnabled()) {
                    log.error("try to leave from the unregistered group (" + groupAddress + ")");
                }
            } else { // usual case
                Set<UnicastAddress> addrSet = groupAddressMap.get(groupAddress);
                addrSet.remove(mrsSocket.getAddress());
                // An empty group is dropped and reported as gone; a later subscribe creates it
                // again.
                if (addrSet.size() == 0) {
                    groupAddressMap.remove(groupAddress);
                    unregisterToReport(groupAddress);
                }
                result = true;
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("[unsubscribeToGroup] Some passed arguments are null");
            }
        }
        return result;
    }

    /**
     * AddressMap 과 groupMap 에서 주소를 검색한다.
     *
     * @param addr 검색할 Address
     * @return MRSSocket MRSObjects
     */
    List<MRSSocket> find(Address addr) {
        List<MRSSocket> allMRSSocket = new ArrayList<MRSSocket>();
        MRSSocket socket = addressMap.get(addr);

        if (socket != null) {
            // if you find address form addressMap,
            // return immediately.
            allMRSSocket.add(socket);
        } else if (addr instanceof GroupAddress && groupAddressMap.containsKey(addr)) {
            // multicast: every member; anycast: one randomly chosen member
            Random rand = new Random(System.currentTimeMillis());
            Set<UnicastAddress> members = groupAddressMap.get(addr);
            if (members != null) {
                // A synchronized set must be locked by hand while it is iterated.
                synchronized (members) {
                    int size = members.size();
                    // The index is picked from [0, size). For an empty set the loop adds nothing,
                    // so the result is empty.
                    int index = size > 0 ? rand.nextInt(size) : 0;
                    // find address from group address map.
                    int i = 0;
                    for (UnicastAddress address : members) {
                        MRSSocket socketForUnicastInGroup = addressMap.get(address);
                        if (addr instanceof MulticastAddress) {
                            allMRSSocket.add(socketForUnicastInGroup);
                        }
                        if (addr instanceof AnycastAddress && i == index) {
                            allMRSSocket.add(socketForUnicastInGroup);
                        }
                        i++;
                    }
                }
            }
        }
        return Collections.unmodifiableList(allMRSSocket);
    }

    /**
     * {@link MRSSocket}을 얻는다. 등록된 MRSSocket이 없을 경우 null이 반환된다.
     *
     * @param address 검색할 UnicastAddress
     * @return Address에 매핑되는 MRSSocket
     */
    MRSSocket find(UnicastAddress address) {
        MRSSocket socket = addressMap.get(address);
        return socket;
    }

    MRSSocket getSocketByUnicastAddress(UnicastAddress address) {

        return addressMap.get(address);
    }

    /**
     * AddressTable에 등록된 {@link Address}의 관리소켓인가?
     *
     * @param addr 관리중인지 여부를 체크할 address
     * @return true 해당 Address를 관리중
     * @throws IllegalArgumentException null Address가 주어질 경우
     */
    public boolean isLocalDeliverable(Address addr) throws IllegalArgumentException {
        if (addr == null) {
            if (log.isErrorEnabled()) {
                log.error("passed address reference is NULL.");
            }
            // A null address throws instead of returning false.
            throw new IllegalArgumentException("Address instance is not created.");
        }

        if (addressMap.containsKey(addr)) {
            return true;
        } else if (addr instanceof GroupAddress && groupAddressMap.containsKey(addr)) {
            return true;
        }
        return false;
    }

    /**
     * addressMap에 추가된 소켓의 대표 address(id/ip/seq/0)를 보고 대상으로 등록한다.
     * 같은 대표 address를 가진 주소가 처음 추가될 때만 등록 목록에 넣는다.
     *
     * @param address 추가된 소켓의 주소
     */
    private void registerToReport(UnicastAddress address) {
        // 대표 address를 만든다.
        UnicastAddress representAddress = null;
        try {
            // For example, addresses ending in 5 and 7 with the same IDC, host and sequence share
            // the representative that ends in 0.
            representAddress =
                    AddressUtil.createUnicastAddress(address.getIdcId(),
                                                               address.getHostID(),
                                                               address.getSequenceNo(), 0L);
        } catch (IllegalMRSObjectException e) {
            if (log.isErrorEnabled()) {
                log.error("incorrect UnicastAddress: " + address);
            }
            // An invalid address is not tracked, so it is never reported.
            return;
        }

        // 정상 address 이니까 넣기 시도를 하자.
        if (representativeAddressMap.containsKey(representAddress)) {
            // 이미 성공적으로 넣었으니까 뒷정리만 하고 끝내라.
            Set<UnicastAddress> setOfAddresses = representativeAddressMap.get(representAddress);
            setOfAddresses.add(address);
        } else {
            // 첫번째로 넣는 경우에만 다른 쓰레드에서 같은 값을 넣으려 할 수 있다.
            Set<UnicastAddress> setOfAddresses = Collections.synchronizedSet(new HashSet<UnicastAddress>());
            // putIfAbsent picks the single thread that queues the register report, so a
            // representative is reported once until its last member leaves.
            Set<UnicastAddress> alreadyContained = representativeAddressMap.putIfAbsent(representAddress, setOfAddresses);
            if (alreadyContained == null) {
                // 내가 처음으로 넣었으면 뒷정리를 해라
                setOfAddresses.add(address);
                updateAddressForRegister.add(representAddress);
            } else {
                alreadyContained.add(address);
            }
        }
    }

    /**
     * 새로 생긴 그룹 주소를 등록 목록에 넣는다.
     *
     * @param address 등록할 그룹 주소
     */
    private void registerToReport(GroupAddress address) {
        updateAddressForRegister.add(address);
    }

    /**
     * addressMap에서 삭제된 소켓이 있을 경우 해제를 보고하도록
     * 마킹한다.
     */
    private void unregisterToReport(UnicastAddress address) {
        UnicastAddress representAddress = null;
        try {
            representAddress =
                    AddressUtil.createUnicastAddress(address.getIdcId(), address.getHostID(),
                                                               address.getSequenceNo(), 0L);
        } catch (IllegalMRSObjectException e) {

            if (log.isErrorEnabled()) {
                log.error("Incorrect UnicastAddress: " + address);
            }
        }

        Set<UnicastAddress> alreadyContained = representativeAddressMap.get(representAddress);
        if (alreadyContained != null) {
            alreadyContained.remove(address);
            // The unregister report is queued only when the last address sharing the
            // representative is gone.
            if (alreadyContained.size() == 0) {
                representativeAddressMap.remove(representAddress);
                updateAddressForUnRegister.add(representAddress);
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("oops, unregisterToReport seems to have some bug. -.-");
            }
        }
    }

    /**
     * 없어진 그룹 주소를 해제 목록에 넣는다.
     *
     * @param address 해제할 그룹 주소
     */
    private void unregisterToReport(GroupAddress address) {
        updateAddressForUnRegister.add(address);
    }

    List<Address> getRepresentAddressToReport() {
        // A snapshot of every current group and representative, independent of the pending queues.
        List<Address> reportAddressList = new LinkedList<Address>();

        reportAddressList.addAll(groupAddressMap.keySet());
        reportAddressList.addAll(representativeAddressMap.keySet());

        return reportAddressList;
    }

  /**
     * AddressTable에 존재하는 모든 {@link UnicastAddress}를 얻어온다.
     *
     * @return 주소록의 리스트
     */
    List<UnicastAddress> getAllUnicastAddress() {
        // The copy keeps later map changes out of the returned list.
        List<UnicastAddress> allUnicast = new ArrayList<UnicastAddress>(addressMap.keySet());
        // 응용프로그램에서 변경을 하면 안되겠지만, 곤란한 문제를 피하기 위해서 이렇게 해주는 걸로 변경한다.
        return Collections.unmodifiableList(allUnicast);
    }

    /**
     * 현재 활성화된 {@link GroupAddress}의 목록을 얻어온다.
     *
     * @return 활성화 된 GroupAddress와 그에 속한 UnicastAddress들
     */
    Map<GroupAddress, Set<UnicastAddress>> getGroupAddressMap() {
        return unmodifiableGroupAddressMap;
    }

    /**
     * extract address list for representative address registration
     * updateAddressForRegister 에 담긴 내용물을 업데이트에 사용하고 리스트를 비운다.
     */
    synchronized List<Address> getAddressForNewUpdate() {
        List<Address> returnObject;
        // Holding the list's lock makes the copy and the clear one step, so no concurrent add() is
        // lost between them.
        synchronized (updateAddressForRegister) {
            returnObject = new ArrayList<Address>(updateAddressForRegister);
            updateAddressForRegister.clear();
        }
        return Collections.unmodifiableList(returnObject);
    }

    /**
     * extract address list for representative address un-regisration
     * updateAddressForUnRegister 에 담긴 내용물을 업데이트에 사용하고 리스트를 비운다.
     */
    synchronized List<Address> getAddressForDeleteUpdate() {
        List<Address> returnObject;
        // Same copy-and-clear under the list lock as in getAddressForNewUpdate().
        synchronized (updateAddressForUnRegister) {
            returnObject = new ArrayList<Address>(updateAddressForUnRegister);
            updateAddressForUnRegister.clear();
        }
        return Collections.unmodifiableList(returnObject);
    }
}
